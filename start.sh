#!/bin/bash
# Starts the Eclipse 4.26 IDE (JDT) from Debian bookworm's bundles with the built TelbeVia plug-in
# (target/telbeVia-1.0.0.jar, from `mvn -B verify`). Based on shared/eclipse-host/run-eclipse.sh.
# Usage: ./start.sh [workspace folder]   (default: .eclipse/workspace)
# Starts Xvfb on :99 only when DISPLAY is not set. Installs and builds nothing: see README.md.
set -euo pipefail
cd "$(dirname "$0")"
JAR=$PWD/target/telbeVia-1.0.0.jar
[ -f "$JAR" ] || { echo "No $JAR: build it first (README.md)"; exit 1; }
BASE=$PWD/.eclipse; WS=$(realpath -m "${1:-$BASE/workspace}"); CFG=$BASE/config; WRAP=$BASE/wrapped

# Debian ships these only as plain jars (SWT: with a wrong Bundle-Version): wrap them as directory bundles
wrap() { # wrap BSN VERSION "Export-Package" jar...
  local d=$WRAP/$1 cp="" j; rm -rf "$d"; mkdir -p "$d/META-INF"
  for j in "${@:4}"; do ln -s "$j" "$d/$(basename "$j")"; cp="${cp:+$cp,}$(basename "$j")"; done
  printf 'Manifest-Version: 1.0\nBundle-ManifestVersion: 2\nBundle-SymbolicName: %s\nBundle-Version: %s\nBundle-ClassPath: %s\nExport-Package: %s\nDynamicImport-Package: *\n' \
    "$1" "$2" "$cp" "$3" > "$d/META-INF/MANIFEST.MF"; echo "$d"; }
pkgs() { unzip -Z1 "$1" | grep '\.class$' | sed 's,/[^/]*$,,' | sort -u | tr / . | sed "s/\$/;version=$2/" | paste -sd,; }
CMPN=/usr/share/java/osgi.cmpn.jar
WRAPPED="$(wrap org.osgi.service.prefs 1.1.1 'org.osgi.service.prefs;version=1.1.1' $CMPN)
$(wrap org.osgi.service.event 1.4.0 'org.osgi.service.event;version=1.4.0' $CMPN)
$(wrap org.osgi.util.promise 1.1.0 'org.osgi.util.promise;version=1.1.0,org.osgi.util.function;version=1.1.0' $CMPN)
$(wrap org.eclipse.swt 3.122.0 "$(pkgs /usr/share/java/org.eclipse.swt.jar 3.122.0)" /usr/share/java/org.eclipse.swt.jar)
$(wrap bouncycastle 1.72.0 "$(pkgs /usr/share/java/bcprov.jar 1.72.0),$(pkgs /usr/share/java/bcpg.jar 1.72.0)" /usr/share/java/bcprov.jar /usr/share/java/bcpg.jar)"

# config.ini: every bundle listed explicitly, the plug-in last
B=()
for j in /usr/lib/eclipse/plugins/*.jar; do
  case $(basename "$j") in org.eclipse.osgi_*|org.eclipse.equinox.launcher_*|org.eclipse.osgi.services_*) continue;; esac
  n=$(basename "$j" .jar); n=${n%_*}
  case $n in
    org.eclipse.equinox.common|org.eclipse.equinox.event) B+=("reference:file:$j@2:start");;
    org.eclipse.core.runtime) B+=("reference:file:$j@start");;
    *) B+=("reference:file:$j");;
  esac
done
B+=("reference:file:/usr/share/java/org.apache.felix.scr.jar@2:start")
for j in icu4j atinject-jsr330-api geronimo-annotation-1.3-spec xml-apis xml-apis-ext batik-css batik-util \
         batik-i18n batik-gui-util commons-jxpath servlet-api jna jna-platform xz; do B+=("reference:file:/usr/share/java/$j.jar"); done
while read -r d; do B+=("reference:file:$d/"); done <<< "$WRAPPED"
B+=("reference:file:$JAR@start")
rm -rf "$CFG"; mkdir -p "$CFG" "$WS"
{ echo "osgi.bundles=$(IFS=,; echo "${B[*]}")"
  echo "osgi.bundles.defaultStartLevel=4"
  echo "eclipse.application=org.eclipse.ui.ide.workbench"
  echo "osgi.instance.area=file:$WS"
  echo "eclipse.pluginCustomization=$CFG/plugin_customization.ini"
} > "$CFG/config.ini"
# stops the URI-scheme auto-registration job, which calls xdg-mime (not installed) and logs an error
echo "org.eclipse.urischeme/processedSchemes=eclipse+command" > "$CFG/plugin_customization.ini"

if [ -z "${DISPLAY:-}" ]; then
  export DISPLAY=:99
  [ -e /tmp/.X11-unix/X99 ] || { Xvfb :99 -screen 0 1024x768x24 >/dev/null 2>&1 & sleep 1; }
fi
exec java -Djava.library.path=/usr/lib/jni ${JAVA_OPTS:-} \
  -jar /usr/share/java/equinox-launcher.jar -install /usr/lib/eclipse \
  -configuration "$CFG" -data "$WS" -consoleLog -nosplash

/*
 * Registers the plug-in's default preferences, with settings not preserved and defaults used,
 * which hold until other values are stored.
 */
package telbeVia.preferences;

import telbeVia.Activator;

import org.eclipse.core.runtime.preferences.AbstractPreferenceInitializer;
import org.eclipse.jface.preference.IPreferenceStore;

/**
 * Sets the default values of the TelbeVia preferences.
 */
public class PreferenceInitializer extends AbstractPreferenceInitializer {

	@Override
	public void initializeDefaultPreferences() {
		IPreferenceStore store = Activator.getDefault().getPreferenceStore();
		store.setDefault(TelbeViaPreferencePage.PRESERVE_SETTINGS, false);
		store.setDefault(TelbeViaPreferencePage.USE_DEFAULTS, true);
	}

}

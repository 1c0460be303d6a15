package telbeVia.model.augmentation.other;

import java.util.HashSet;
import java.util.Set;

/**
 * This final class handles generation of shape data for predefined shapes stored in this class. 
 *
 */
public final class ShapeManager {

	
	/**
	 * Each array is flat x,y pairs with coordinates in 0..MINSIZE. Every shape is drawn pointing
	 * left; other directions come from rotation.
	 */
	private static final int[] star = {6,0,//
			7,4,//
			12,5,//
			8,7,//
			10,12,//
			6,8, //
			0,11,//
			3,7,//
			0,4,//
			4,4};//
	
	private static final int[] smallSquare = {4,4,//
			9,4,//
			9,9,//
			4,9};//
	
	private static final int[] largeSquare = {2,2,//
			11,2,//
			11,11,//
			2,11};//
	
	private static final int[] leftArrow = {7,1,//
			1,7,//
			7,13,//
			10,13,//
			5,7, //
			10,1};//
	
	private static final int[] doubleLeftArrow1 = {13,1,//
			11,1,//
			7,7,//
			11,13,//
			13,13,//
			9,7};//
	
	private static final int[] doubleLeftArrow2 = {8,1,//
			6,1,//
			3,7,//
			6,13,//
			8,13,//
			5,7};//
	
	private static final int[] smallLeftTriangle = { 9,4,//
													4,6,//
													9,9};//
	
	private static final int[] largeLeftTriangle = { 11,1,//
													1,6,//
													11,11};
	
	/**
	 * Standardized size for the pre-defined shapes
	 */
	private static final int MINSIZE = 13;
	
	/**
	 * Returns a set of integer arrays representing the requested shape.
	 * 1D indices 0,2,4,... represent 'x' values
	 * 1D indices 1,3,5,... represent 'y' values
	 * 
	 * This method adjusts these values based on the lineHeight, ensuring that 
	 * shapes stay coherent and scale properly.
	 * 
	 * This method also rotates the shape in accordance with the provided {@link ShapeDirection}.
	 * @param lineHeight
	 * @param st
	 * @param dir
	 * @return the shape's point arrays, or null for an unsupported shape type
	 */
	public static Set<int[]> getShape(int lineHeight, ShapeType st, ShapeDirection dir) {
		// This vertical offset is added to every y after rotation. With lineHeight 25 it is (12)/2
		// - 3 = 3; with lineHeight 13 it is -3.
		int increment = (lineHeight-MINSIZE)/2 - 3;
	
		Set<int[]> shapeSet = new HashSet<int[]>();
		// roundedsquare and circle have no point data here, so getShape returns null for them.
		if(st.equals(ShapeType.star)) {
			// The arrays are cloned because rotate90 changes them in place. Without the clone, the
			// static templates would be rotated for every later call.
			shapeSet.add(star.clone());
		} else if(st.equals(ShapeType.smallsquare)) {
			shapeSet.add(smallSquare.clone());
		} else if(st.equals(ShapeType.largesquare)) {
			shapeSet.add(largeSquare.clone());
		} else if(st.equals(ShapeType.arrow)) {
			shapeSet.add(leftArrow.clone());
		} else if(st.equals(ShapeType.doublearrow)) {
			shapeSet.add(doubleLeftArrow1.clone());
			shapeSet.add(doubleLeftArrow2.clone());
		} else if(st.equals(ShapeType.smalltriangle)) {
			shapeSet.add(smallLeftTriangle.clone());
		} else if(st.equals(ShapeType.largetriangle)) {
			shapeSet.add(largeLeftTriangle.clone());
		} else return null;
		
		// Rotation comes before the y shift, so the offset always lands on the final vertical
		// axis.
		rotateShape(shapeSet,dir,lineHeight);
		
		Set<int[]> finalSet = new HashSet<int[]>();
		
		// The set's iteration order is unspecified, so callers cannot rely on which doublearrow
		// part comes first.
		for(int[] arr : shapeSet) {
			int[] curArr = new int[arr.length];
			for(int i = 0; i < arr.length; i++) {
				if(i%2 == 1) {
					curArr[i] = arr[i] + increment;
				} else {
					curArr[i] = arr[i];
				}
			}
			finalSet.add(curArr);
		}
		
		return finalSet;
		
	}
	
	/**
	 * Rotates a shape a number of times equivalent to its ShapeDirection 0==left,up==1,etc.
	 * @param shape
	 * @param dir
	 */
	private static void rotateShape(Set<int[]> shape, ShapeDirection dir, int lineHeight) {
		// One quarter turn per ordinal step. Four turns would return each point to where it
		// started.
		int rots = dir.ordinal();
		for(int i = 1; i <= rots; i++) {
			rotate90(shape, lineHeight);
		}
	}
	
	/**
	 * Rotates a 2Dinteger set assuming that the smallest dimension
	 * is of length MINSIZE pixels
	 * @param shape
	 */
	private static void rotate90(Set<int[]> shape, int lineHeight) {
		// Maps (x,y) to (MINSIZE - y, x). For example, the arrow tip (1,7) becomes (6,1), so it
		// points up after one turn.
		for(int[] arr : shape) {
			for(int b = 0; b < arr.length; b+=2) {
				int x = arr[b];
				int y = arr[b+1];
				y = -y;
				arr[b] = y + MINSIZE;
				arr[b+1] = x;
			}
		}
	}
}

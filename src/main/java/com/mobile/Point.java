/*
 * Mutable integer pair with equality, copying, sums and a sum clamped to a grid.
 */
package com.mobile;

public final class Point {
	public int x, y;
	
	public Point(int x, int y) {
		this.x = x; 
		this.y = y;
	}
	
	/**
	 * Compares coordinates by value; a null argument throws.
	 */
	public final boolean isSameAs(Point comparisonPoint) {
		if (x == comparisonPoint.x && y == comparisonPoint.y)
			return true;
		
		return false;
	}
	
	public final void copyTo(Point target) {
		target.x = x;
		target.y = y;
	}
	
	public final Point plus(Point second) {
		return new Point(x + second.x, y + second.y);
	}
	
	public final Point clampedAdd(Point point, Point bounds) {
		int clampedX, clampedY;
		
		clampedX = x + point.x;
		clampedY = y + point.y;
		
		// Each axis is clamped to 0..bound-1; for example x 4 plus 3 with bounds.x 5 gives 4.
		clampedX = (clampedX >= 0 ? (clampedX >= bounds.x ? bounds.x - 1: clampedX) : 0);
		clampedY = (clampedY >= 0 ? (clampedY >= bounds.y ? bounds.y - 1: clampedY) : 0);
		
		return new Point(clampedX, clampedY);
	}
}

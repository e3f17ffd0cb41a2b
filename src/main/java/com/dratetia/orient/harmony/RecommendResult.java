/*
 * Holds a reward point, a registrant ID and two count arrays.
 */
package com.dratetia.orient.harmony;

public class RecommendResult {
	
	public int rewardPoint;
	public String registUserID;
	
	public int[] totalCount;	
	public int[] remainCount;
}

/*
 * Stand-in for the ad service's placements: only the one the app names.
 */
package com.mivorio.dev697128.app803010.ads;

public enum AdPlacement
{
	CONTENT
}

/*
 * Plain enum of three media kinds: photo, video and audio.
 */
package br.mp.mpt.pardal.constant;

public enum MediaType {
	FOTO,
	VIDEO,
	AUDIO;
}

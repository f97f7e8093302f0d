/*
 * Stand-in for the media SDK's GPU image filter type (yc.co.cyberagent.android.gpuimage, known by
 * its obfuscated name h). The stand-in media engine draws nothing, so a filter carries nothing.
 */
package yc.co.cyberagent.android.gpuimage;

public class h {
}

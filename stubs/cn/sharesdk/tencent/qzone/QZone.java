package cn.sharesdk.tencent.qzone;

/**
 * Stands in for ShareSDK's QZone platform: its name.
 */
public class QZone {

	public static final String NAME = "QZone";
}

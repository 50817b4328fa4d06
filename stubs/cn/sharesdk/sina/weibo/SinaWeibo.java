package cn.sharesdk.sina.weibo;

/**
 * Stands in for ShareSDK's SinaWeibo platform: its name.
 */
public class SinaWeibo {

	public static final String NAME = "SinaWeibo";
}

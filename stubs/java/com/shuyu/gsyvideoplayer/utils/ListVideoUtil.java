// Stand-in for the GSYVideoPlayer library (com.shuyu.gsyvideoplayer), a video renderer that can't be had:
// the helper of video lists (the tree only holds references to one).
package com.shuyu.gsyvideoplayer.utils;

public class ListVideoUtil {
}

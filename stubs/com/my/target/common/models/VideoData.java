// Stand-in for myTarget's VideoData (a video asset, looked up by type only).
package com.my.target.common.models;

public class VideoData {
}

// Stand-in for the TikTok app-events SDK's renamed base class: the tree's static holders extend it and call none of its members.
package com.tiktok.appevents;

public abstract class a_2 {
}

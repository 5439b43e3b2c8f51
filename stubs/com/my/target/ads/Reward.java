// Stand-in for myTarget's Reward (what a rewarded ad grants).
package com.my.target.ads;

public class Reward {
}

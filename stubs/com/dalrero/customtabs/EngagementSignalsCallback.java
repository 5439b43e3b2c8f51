// Stand-in for the maker's fork of androidx.browser's EngagementSignalsCallback: the type a client registers for engagement signals (the service here offers none).
package com.dalrero.customtabs;

public interface EngagementSignalsCallback {
}

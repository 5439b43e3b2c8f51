// Stand-in for the ad-quality SDK's remote-config entry that tells where to find a text value (tag, id, URL) in an ad.
package com.mibefen.sdk.configuration.model.adnetworks;

public class RefStringConfigAdNetworksDetails extends RefGenericConfigAdNetworksDetails {
}

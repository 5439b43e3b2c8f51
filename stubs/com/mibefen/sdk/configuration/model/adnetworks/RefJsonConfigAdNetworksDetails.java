// Stand-in for the ad-quality SDK's remote-config entry that tells where to find a JSON object in an ad.
package com.mibefen.sdk.configuration.model.adnetworks;

public class RefJsonConfigAdNetworksDetails extends RefGenericConfigAdNetworksDetails {
}

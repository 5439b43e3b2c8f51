// Stand-in for the games SDK's device info delegate (the SDK's internals are not in this tree): GamesSDK.initialize
// hands one to DeviceInfo.delegate; no member of it is called here.
package gamesdk

class DeviceInfoDelegate

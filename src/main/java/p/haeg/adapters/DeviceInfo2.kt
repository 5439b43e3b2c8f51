/*
 * Device model and system version; toString prints them under the label "DeviceInfo".
 */
package p.haeg.adapters

data class DeviceInfo2(val model: String, val systemVersion: String) {
    override fun toString(): String = "DeviceInfo(model=$model, systemVersion=$systemVersion)"
}

package jwt.token;

/**
 * Interface used to decode base64 strings to byte arrays.
 *
 */
public interface Decoder2 {

    /**
     * Decodes the specified base64 string into a byte array.
     *
     * @param base64 the base64 string to decode into a byte array.
     * @return a byte array resulting from decoding the specified base64 string.
     */
    byte[] decode(String base64);

    /**
     * Chosen once, when the interface is initialized.
     */
    public static final BaseDecoder DEFAULT = defaultDecoder();

    /**
     * Treats the VM as Android if its name contains "dalvik". Only when the name is missing does
     * it check for a vendor containing "android". Otherwise it uses JAXB.
     */
    static BaseDecoder defaultDecoder() {

        boolean android = false;

        String vmName = System.getProperty("java.vm.name");
        if (vmName != null) {
            android = vmName.toLowerCase().contains("dalvik");
        } else {
            String vmVendor = System.getProperty("java.vm.vendor");
            if (vmVendor != null) {
                android = vmVendor.toLowerCase().contains("android");
            }
        }

        if (android) {
            return new AndroidBase64Decoder(0);
        } else {
            return new JaxbBase64Decoder();
        }
    }

    /**
     * Similar to the DEFAULT Decoder, but will treat the String as Base64URL encoded.
     */
    public static final AndroidBase64Decoder BASE64_URL = new AndroidBase64Decoder(1);
}

package jwt.token;

/**
 * The attestation reply's verifier (DrasatiaUtils.verifyResponse): name holds the reply JSON and
 * header the server's EC P-256 public key (base64url X.509). Which reply field carries the signed
 * claims is shown nowhere, and the attestation server cannot be had here, so toClaims refuses and
 * verifyResponse takes its failure path.
 */
public final class ResponseVerifier {

    public Object name;

    public String header;

    public Object toClaims() {
        throw new UnsupportedOperationException("The attestation reply's claims cannot be verified here");
    }
}

package p.haeg.adapters;

public enum AdResult2 {
    SUCCESS, FAILURE, FAILURE_AND_STOP
}

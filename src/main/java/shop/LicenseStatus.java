package shop;

/** The answer of a licence check. */
public interface LicenseStatus {
    boolean isValid();
}

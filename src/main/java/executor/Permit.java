package executor;

/** Leave to run one task. */
public interface Permit {
}

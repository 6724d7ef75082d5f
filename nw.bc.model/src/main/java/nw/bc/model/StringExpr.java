package nw.bc.model;

/**
 * A text formula: #{name} places take the values of their variables.
 */
public interface StringExpr extends BaseExpr {
}

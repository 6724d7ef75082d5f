package nw.bc.model;

/**
 * A numeric formula evaluated by JEval.
 */
public interface NumExpr extends BaseExpr {
}

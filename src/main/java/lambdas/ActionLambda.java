/*
 * One-argument callbacks chosen by kind: 21 gives a card no subtitle, 22 hides its progress bar,
 * and any other kind ignores what it is given (an error message the screen need not show).
 */
package lambdas;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class ActionLambda implements Function1 {
    public final int kind;

    public ActionLambda(int kind) {
        this.kind = kind;
    }

    @Override
    public Object invoke(Object value) {
        switch (this.kind) {
            case 21:
                return "";
            case 22:
                return -1.0f;
            default:
                return Unit.INSTANCE;
        }
    }
}

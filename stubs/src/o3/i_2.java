/* Stand-in for a scrambled library name: Kotlin's SuspendLambda, whose create and invokeSuspend the first commit names g and h. */
package o3;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;

public abstract class i_2 extends SuspendLambda {
    public i_2(int arity, Continuation completion) {
        super(arity, completion);
    }

    public abstract Continuation g(Object value, Continuation completion);

    public abstract Object h(Object result);

    @Override
    public Continuation create(Object value, Continuation completion) {
        return g(value, completion);
    }

    @Override
    public Object invokeSuspend(Object result) {
        return h(result);
    }
}

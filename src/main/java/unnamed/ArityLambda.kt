package unnamed

import java.io.Serializable
import kotlin.jvm.internal.FunctionBase
import kotlin.jvm.internal.Reflection

/**
 * Base class for lambdas with a fixed arity.
 */
abstract class ArityLambda<out R>(override val arity: Int) : FunctionBase<R>, Serializable {

    /**
     * arity is the fixed parameter count, and toString renders the lambda through Reflection.
     */
    override fun toString(): String = Reflection.renderLambdaToString(this)
}

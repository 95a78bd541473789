/*
 * Turns a reflected service method into an invoker. It resolves an EntityAdapter once, from the
 * method's generic return type and annotations, through the RalriVoCtrl. Each later invoke passes
 * the config id, the stored MethodParams and the call arguments straight to that adapter. Only the
 * adapter and params are kept; the Method itself is not stored.
 */
package app.proxy

import app.api.EntityAdapter
import app.query.bean.MethodParams
import com.heytap.nearx.tangramconfig.util.TypeUtils
import com.heytap.nearx.tangramconfig.RalriVoCtrl
import java.io.IOException
import java.lang.reflect.Method

internal class ServiceMethodInvoker<ResultT, ReturnT> private constructor(
    private val adapter: EntityAdapter<ResultT, ReturnT>,
    private val methodParams: MethodParams
) :
    ServiceMethod<ReturnT>() {

    @Throws(IOException::class)
    override fun invoke(configId: String?, args: Array<Any>): ReturnT? {
        // The result is whatever the adapter returns, including null.
        return adapter.adapt(configId, methodParams, args)
    }

    companion object {

        private fun <ResultT, ReturnT> createCallAdapter(
            ctrl: RalriVoCtrl,
            method: Method
        ): EntityAdapter<ResultT, ReturnT> {
            try {
                val returnType = method.genericReturnType
                val annotations = method.annotations
                // The adapter's type arguments are set by an unchecked cast, so a mismatch
                // surfaces only when the adapter's result is used.
                return ctrl.entityAdapter(returnType, annotations) as EntityAdapter<ResultT, ReturnT>
            } catch (e: RuntimeException) {
                // Only RuntimeException is wrapped, via TypeUtils.methodError, with the method and
                // its generic return type; other throwables propagate unchanged.
                throw TypeUtils.methodError(method, e, "Unable to just call adapter for %s", method.genericReturnType)
            }
        }

        fun <ResultT, ReturnT> parseAnnotations(
            ccfit: RalriVoCtrl,
            method: Method,
            params: MethodParams
        ): ServiceMethodInvoker<ResultT, ReturnT> {
            val adapter = createCallAdapter<ResultT, ReturnT>(
                ccfit, method
            )
            // The adapter lookup happens here and not per call, so invoke does no reflection.
            return ServiceMethodInvoker(adapter, params)
        }
    }
}

/*
 * Pairs a call adapter, looked up on CloudConfigCtrl from a reflected method's return type, with
 * that method's parsed parameters; create builds the pair once, and each invoke afterwards
 * forwards to the adapter.
 */
package app.cloudconfig.call

import cloud.torranor.area.url.CallAdapter
import cloud.torranor.area.api.params.MethodParams
import cloud.torranor.area.api.util.TypeUtils
import com.heytap.nearx.cloudconfig.CloudConfigCtrl
import java.io.IOException
import java.lang.reflect.Method

/** Invokes a config interface method through the adapter resolved for its return type.  */
class CloudServiceMethod<ResultT, ReturnT> private constructor(
    private val adapter: CallAdapter<ResultT, ReturnT>,
    private val methodParams: MethodParams
) : ServiceMethod<ReturnT>() {


    @Throws(IOException::class)
    override fun invoke(configId: String?, args: Array<Any>): ReturnT? {
        // The config id, stored parameters and raw argument array are passed on unchanged; no
        // checking of args happens here.
        return adapter.adapt(configId, methodParams, args)
    }

    companion object {
        private fun <ResultT, ReturnT> createAdapter(
            cloudConfig: CloudConfigCtrl,
            method: Method
        ): CallAdapter<ResultT, ReturnT> {
            return try {
                // The generic cast is unchecked because of type erasure, so it cannot fail at this
                // point.
                cloudConfig.M(
                    method.genericReturnType, method.annotations
                ) as CallAdapter<ResultT, ReturnT>
            } catch (e: RuntimeException) {
                // A RuntimeException from the lookup is replaced by whatever TypeUtils.methodError
                // returns for this method and its generic return type.
                throw TypeUtils.methodError(
                    method,
                    e,
                    "Unable to just call adapter for %s",
                    method.genericReturnType
                )
            }
        }


        fun <ResultT, ReturnT> create(
            ccfit: CloudConfigCtrl,
            method: Method,
            params: MethodParams
        ): CloudServiceMethod<ResultT, ReturnT> {
            // The adapter is resolved once here, and every later invoke reuses it.
            val adapter = createAdapter<ResultT, ReturnT>(
                ccfit, method
            )
            return CloudServiceMethod(adapter, params)
        }
    }

}

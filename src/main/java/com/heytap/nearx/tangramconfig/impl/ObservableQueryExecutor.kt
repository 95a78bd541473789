/*
 * Puts config queries behind an Observable that emits the config code. queryEntities registers
 * this executor on the config's trace and returns a pipeline that runs realQuery on the default
 * scheduler, turning empty results into errors. The trace calls invoke with each new state, and
 * each subscription checks the current state. Both paths fire through invokeAndSet, which emits
 * the config code and sets firedEvent. Disposing the Observable unregisters the executor from the
 * trace.
 */
package com.heytap.nearx.tangramconfig.impl

import com.heytap.nearx.tangramconfig.RalriVoCtrl
import com.heytap.nearx.tangramconfig.observable.Observable
import com.heytap.nearx.tangramconfig.observable.Scheduler
import com.heytap.nearx.tangramconfig.bean.ConfigResult
import app.query.bean.EntityQueryParams
import app.config.entity.IDataWrapper
import app.config.entity.QueryExecutor
import app.observable.OnErrorSubscriber
import app.observable.OnSubscribe
import java.io.File
import java.util.concurrent.atomic.AtomicBoolean

internal class ObservableQueryExecutor<T>(cloudConfig: RalriVoCtrl, configCode: String)
    : QueryExecutor<T>(cloudConfig, configCode), (Int) -> Unit, OnErrorSubscriber {


  private val trace = cloudConfig.trace(configCode)
  private val cloudConfig: RalriVoCtrl = cloudConfig
  /**
   * Set by every emit. invoke uses it so that, after init, a first-time local or final result
   * fires only while nothing has been emitted yet.
   */
  private val firedEvent = AtomicBoolean(false)


  private val observable = Observable.create(object : OnSubscribe<String> {
    override fun call(subscriber: (String) -> Unit) {
      // Before init, only a net or final result fires at once. After init, any stored copy (local
      // or net) or a final result does. Otherwise the subscriber waits for invoke.
      val s = trace.state()
      val message =

          if (this@ObservableQueryExecutor.cloudConfig.isInitialized()) {
            if (ConfigResult.isLocalResult(s) || ConfigResult.isNetResult(s) || ConfigResult.isFinalResult(s)) {
              "onConfigSubscribed, fireEvent user localResult ${trace.describe()}"
            } else {
              return
            }
          } else {
            if (ConfigResult.isNetResult(s) || ConfigResult.isFinalResult(s)) {
              "onConfigSubscribed, fireEvent with netResult $s"
            } else {
              this@ObservableQueryExecutor.cloudConfig.logger.debug(TAG, "onConfigSubscribed, wait for Init ...")
              return
            }


          }

      invokeAndSet(message)


    }
  }, onDisposed = {
    trace.unregister(this)
    this.cloudConfig.logger.debug(TAG, "onDisposed, unregister current observable ... ")
  })

  private  fun invokeAndSet(message:String){
    // The emitted config code starts the downstream pipeline, which runs the actual query.
    observable.emit(configCode)
    firedEvent.set(true)
    cloudConfig.logger.debug(TAG, message )
  }

  override fun onError(e: Throwable) {

    observable.onError(e)
  }

  override fun <R : Any?> queryEntities(queryParams: EntityQueryParams, adapter: IDataWrapper): R? {
    // Registering hands later trace state changes to invoke.
    trace.register(this)
    return observable.schedule(Scheduler.defaultScheduler()).pipe {
      val result = realQuery<T>(queryParams, adapter)
      // A null result, or a File with an empty name, is reported through onError, and the pipeline
      // then yields null instead of a value.
      val error = if (result == null) {
        IllegalStateException("未匹配到符合条件的数据")
      } else if (result is File && result.name.isNullOrEmpty()) {
        IllegalStateException("未匹配到符合条件的文件")
      } else {
        return@pipe result
      }
      onError(error)
      null
    } as R
  }




  // Called on config state changes; fires the event when the new state calls for it.
  override fun invoke(state: Int) {

    val message =

        if (ConfigResult.isNetResult(state) || trace.isStateChanged(state)) {
          "onConfigChanged, fireEvent with state: ${trace.describe()}..."
        } else if (cloudConfig.isInitialized() && !firedEvent.get()) {

           // When fireUntilFetched is set, a local result is not fired here; only a final result
           // can fire before a net one arrives.
           if (ConfigResult.isLocalResult(state) && !cloudConfig.fireUntilFetched) {
             "onConfigLoaded, fireEvent for first time, state: ${trace.describe()}"
           }else if (ConfigResult.isFinalResult(state)){
            "onConfigFailed, fireEvent for first time, state: ${trace.describe(true)}"
          }else{
            cloudConfig.logger.debug(TAG, "onConfigStateChanged,  need not fireEvent, state: ${trace.describe()}")
             return
          }



        } else {
          cloudConfig.logger.debug(TAG, "onConfigStateChanged,  needn't fireEvent, state: ${trace.describe()}")
          return
        }

    invokeAndSet(message)

  }



}

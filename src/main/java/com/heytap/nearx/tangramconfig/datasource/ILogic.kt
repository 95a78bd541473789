package com.heytap.nearx.tangramconfig.datasource

import cloud.torranor.update.UpdateStatProvider

/**
 * What the update logic asks of its owner ([UpdateStatProvider]): a record for each config update,
 * the reports of the records and the errors met.
 */
interface ILogic : UpdateStatProvider

/*
 * GameRecommendActivity reloads its cached game list when this is posted.
 */
package com.oplus.game.empowerment.folder.events

class EventDataRefreshed

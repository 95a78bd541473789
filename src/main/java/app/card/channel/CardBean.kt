package app.card.channel

/** The data of a channel card (CardViewModel fetches none yet). */
class CardBean

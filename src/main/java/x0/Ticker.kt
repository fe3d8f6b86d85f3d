package x0

class Ticker

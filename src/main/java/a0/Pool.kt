package a0

class Pool(size: Int)

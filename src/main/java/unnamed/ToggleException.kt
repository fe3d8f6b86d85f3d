package unnamed

class ToggleException : Exception()

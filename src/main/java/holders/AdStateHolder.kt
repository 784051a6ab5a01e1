package holders

/** The state holders AdCallbackRouter's no-argument constructor fills its fields with. */
class AdStateHolder

class EventBusHolder

// Stand-in for the GUI toolkit's cancelable event: an event whose handler can veto the action.
package oracle.ewt.event;

public interface Cancelable
{
    void cancel();
}

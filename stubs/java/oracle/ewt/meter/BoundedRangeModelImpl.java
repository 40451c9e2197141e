// Stand-in for the GUI toolkit's range model of a progress meter: Swing's default range model.
package oracle.ewt.meter;

import javax.swing.DefaultBoundedRangeModel;

public class BoundedRangeModelImpl extends DefaultBoundedRangeModel
{
}

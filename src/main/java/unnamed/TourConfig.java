/*
 * A mutable holder for one value, the delay between tour steps, which starts at 0.
 */
package unnamed;

/** Settings shared by a tour's steps. */
public class TourConfig {

    private int delay;

    /** Time in ms between dismissing one step and showing the next. */
    public void setDelay(int delay) {
        this.delay = delay;
    }

    public int getDelay() {
        return delay;
    }
}

/*
 * Empty placeholder for a session's call options; toString always returns Option{}.
 */
package ai.velmerel.kit.session.entity;

public class Option {

    @Override
    public String toString() {
        return "Option{" +
                '}';
    }
}

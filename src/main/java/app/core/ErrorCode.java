/*
 * Unchecked exception that carries an integer code, which is 0 when no code is given.
 */
package app.core;

public class ErrorCode extends RuntimeException {

    public final int code ;

    public ErrorCode(int code) {
        this.code = code ;
    }

    public int getCode() {
        return code;
    }

    public ErrorCode() {
        code = 0;
    }

}

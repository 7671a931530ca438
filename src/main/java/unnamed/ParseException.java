package unnamed;

import java.io.IOException;

public final class ParseException extends IOException {
    ParseException() {}
    ParseException(final String message) {
        super(message);
    }
}

package backend;

/** A logged-in session: the token handed out at login and the user it belongs to. */
public class Session {

    public final String token;
    public final State.User user;

    public Session(String token, State.User user) {
        this.token = token;
        this.user = user;
    }
}

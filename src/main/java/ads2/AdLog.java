package ads2;

public class AdLog extends Logger {
}

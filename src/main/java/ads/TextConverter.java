/*
 * A single shared instance converts text with opencc4j's ZhConverterUtil and passes null through
 * unconverted.
 */
package ads;

import com.github.houbb.opencc4j.util.ZhConverterUtil;

/**
 * Turns Simplified Chinese text into Traditional.
 */
public class TextConverter {
    /**
     * Created eagerly when the class loads, and it holds no state of its own.
     */
    private static final TextConverter instance = new TextConverter();

    public static TextConverter getInstance() {
        return instance;
    }

    public String convert(String text) {
        return text == null ? null : ZhConverterUtil.toTraditional(text);
    }
}

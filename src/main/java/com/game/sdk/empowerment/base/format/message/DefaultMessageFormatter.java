package com.game.sdk.empowerment.base.format.message;

/**
 * Each "{}" in the message takes the next argument; arguments left over are appended, each after
 * a space. So ("a={} b={}", ["1", "2"]) gives "a=1 b=2" and ("Tag", ["text"]) gives "Tag text".
 */
public class DefaultMessageFormatter implements MessageFormatter
{
    @Override
    public String format(String message, String[] args)
    {
        String text = String.valueOf(message);
        StringBuilder sb = new StringBuilder(text.length() + 16 * args.length);
        int argIndex = 0;
        int from = 0;
        int at;
        while (argIndex < args.length && (at = text.indexOf("{}", from)) >= 0)
        {
            sb.append(text, from, at).append(args[argIndex++]);
            from = at + 2;
        }
        sb.append(text, from, text.length());
        while (argIndex < args.length)
        {
            sb.append(' ').append(args[argIndex++]);
        }
        return sb.toString();
    }
}

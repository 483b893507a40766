package unnamed

class LineFormatter(
    private val linePrefix: String,
    private val mode:Int
) : (String) -> String {

    override fun invoke(line: String): String {
        when(mode){
            0 ->{
                // Mode 0 uses the StringBuilder overload of prefixLine.
                return StringUtils2.prefixLine(StringBuilder(), linePrefix, line)
            }
            else->{
                // With prefix "> ", a line " " becomes "> ", while "   " is kept unchanged.
                return if (line.isBlank()) { // A blank line shorter than the prefix becomes the prefix.
                    if (line.length < linePrefix.length) linePrefix else line
                } else {
                    // Otherwise, prepend the prefix.
                    StringUtils2.prefixLine(linePrefix, line)
                }
            }
        }

    }
}

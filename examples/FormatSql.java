import java.nio.file.Files;
import java.nio.file.Path;

import ru.nordator.parser.BaseParser;
import ru.nordator.sql.QueryBuilder;
import ru.nordator.sql.common.Configuration;
import ru.nordator.sql.node.Node;
import ru.nordator.sql.token.QueryLexer;

/**
 * Formats the .sql file named on the command line with a default Configuration and prints it.
 */
public class FormatSql {

    public static void main(String[] args) throws Exception {
        // Reads the whole file into one string, so the script is formatted in one pass.
        final String sql = Files.readString(Path.of(args[0]));
        final Configuration configuration = new Configuration();
        // The parser and the builder share one Configuration, so the layout flags and the first
        // terminator agree on both sides.
        final Node tree = new BaseParser(configuration).parse(QueryLexer.tokenize(sql));
        // println prints toString, which trims whitespace at the end of the text.
        System.out.println(new QueryBuilder(configuration).append(tree));
    }
}

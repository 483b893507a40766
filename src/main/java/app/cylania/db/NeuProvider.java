/*
 * A FileProvider subclass that adds nothing and keeps the inherited behavior.
 */
package app.cylania.db;

import ando.file.core.FileProvider;

public class NeuProvider extends FileProvider {
}

#!/usr/bin/env bash
# Builds the program and starts it under Robolectric; each line of standard input is what the game or
# the player does (see README). Screenshot paths are taken from the current folder.
set -euo pipefail
R=$(cd "$(dirname "$0")/.." && pwd)
(cd "$R" && mvn -q -B -DskipTests test-compile </dev/null >&2)
exec java --add-opens java.base/java.io=ALL-UNNAMED -cp "$R/target/test-classes:$R/target/classes:$(cat "$R/target/classpath.txt")" \
  -Drobolectric.usePreinstrumentedJars=false -Djava.library.path="$R/target/native" start.Host

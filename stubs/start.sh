#!/usr/bin/env bash
# The start: builds the app and runs it as the phone would (Robolectric, see stubs/device/.../Start.java),
# reading commands one a line from standard input:  stubs/start.sh < commands.txt
set -euo pipefail
cd "$(dirname "$0")/.."
mvn -B -q -DskipTests test-compile </dev/null >&2
exec java -Drobolectric.usePreinstrumentedJars=false -Drobolectric.logging.enabled=false \
  -Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=1339 \
  -cp "target/test-classes:target/classes:$(cat target/classpath.txt)" com.elmerio.stubs.Start

#!/bin/bash
# Starts the app under Robolectric as a TV with the stand-in server, reading remote-control keys
# from standard input (see README).
set -e
cd "$(dirname "$0")"
mvn -q -B test-compile dependency:build-classpath -Dmdep.outputFile=target/test-cp.txt </dev/null >&2
exec java -cp "target/test-classes:target/classes:$(cat target/test-cp.txt)" \
  -Djdk.net.hosts.file=src/test/resources/hosts -Drobolectric.usePreinstrumentedJars=false \
  com.xiaojing.tv.TvConsole
